/* Stand-in for libKKTVEngine (the app's native request-signing library, not the vendor's code): the two JNI
 * functions that com.galmeto.meshow.room.videoplayer.PlayerEngine declares.
 *   EncodeMD5(prefix, value)            -> lowercase hex MD5 of prefix + value (UTF-8), the "sv" of signed requests
 *   EncodeUserNameAndPassword(text)     -> Base64 of text (UTF-8), the "uuid"/"dp" values the stand-in server reads back
 * A null argument gives null (EncodeMD5 treats a null part as empty). */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static const uint32_t K[64] = {
  0xd76aa478,0xe8c7b756,0x242070db,0xc1bdceee,0xf57c0faf,0x4787c62a,0xa8304613,0xfd469501,0x698098d8,0x8b44f7af,
  0xffff5bb1,0x895cd7be,0x6b901122,0xfd987193,0xa679438e,0x49b40821,0xf61e2562,0xc040b340,0x265e5a51,0xe9b6c7aa,
  0xd62f105d,0x02441453,0xd8a1e681,0xe7d3fbc8,0x21e1cde6,0xc33707d6,0xf4d50d87,0x455a14ed,0xa9e3e905,0xfcefa3f8,
  0x676f02d9,0x8d2a4c8a,0xfffa3942,0x8771f681,0x6d9d6122,0xfde5380c,0xa4beea44,0x4bdecfa9,0xf6bb4b60,0xbebfbc70,
  0x289b7ec6,0xeaa127fa,0xd4ef3085,0x04881d05,0xd9d4d039,0xe6db99e5,0x1fa27cf8,0xc4ac5665,0xf4292244,0x432aff97,
  0xab9423a7,0xfc93a039,0x655b59c3,0x8f0ccc92,0xffeff47d,0x85845dd1,0x6fa87e4f,0xfe2ce6e0,0xa3014314,0x4e0811a1,
  0xf7537e82,0xbd3af235,0x2ad7d2bb,0xeb86d391};
static const int R[64] = {7,12,17,22,7,12,17,22,7,12,17,22,7,12,17,22,5,9,14,20,5,9,14,20,5,9,14,20,5,9,14,20,
  4,11,16,23,4,11,16,23,4,11,16,23,4,11,16,23,6,10,15,21,6,10,15,21,6,10,15,21,6,10,15,21};

static void md5(const unsigned char *msg, size_t len, unsigned char out[16]) {
  uint32_t h[4] = {0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476};
  size_t n = ((len + 8) / 64 + 1) * 64;
  unsigned char *m = calloc(n, 1);
  memcpy(m, msg, len);
  m[len] = 0x80;
  uint64_t bits = (uint64_t) len * 8;
  for (int i = 0; i < 8; i++) m[n - 8 + i] = (unsigned char) (bits >> (8 * i));
  for (size_t off = 0; off < n; off += 64) {
    uint32_t w[16], a = h[0], b = h[1], c = h[2], d = h[3];
    for (int i = 0; i < 16; i++)
      w[i] = m[off + 4*i] | (m[off + 4*i + 1] << 8) | (m[off + 4*i + 2] << 16) | ((uint32_t) m[off + 4*i + 3] << 24);
    for (int i = 0; i < 64; i++) {
      uint32_t f; int g;
      if (i < 16) { f = (b & c) | (~b & d); g = i; }
      else if (i < 32) { f = (d & b) | (~d & c); g = (5*i + 1) % 16; }
      else if (i < 48) { f = b ^ c ^ d; g = (3*i + 5) % 16; }
      else { f = c ^ (b | ~d); g = (7*i) % 16; }
      uint32_t t = d; d = c; c = b;
      uint32_t x = a + f + K[i] + w[g];
      b = b + ((x << R[i]) | (x >> (32 - R[i])));
      a = t;
    }
    h[0] += a; h[1] += b; h[2] += c; h[3] += d;
  }
  free(m);
  for (int i = 0; i < 16; i++) out[i] = (unsigned char) (h[i / 4] >> (8 * (i % 4)));
}

/* The UTF-8 bytes of a Java string (modified UTF-8 equals UTF-8 outside NUL and supplementary characters). */
static char *utf8(JNIEnv *env, jstring s) {
  if (s == NULL) return NULL;
  const char *c = (*env)->GetStringUTFChars(env, s, NULL);
  char *r = strdup(c);
  (*env)->ReleaseStringUTFChars(env, s, c);
  return r;
}

JNIEXPORT jstring JNICALL Java_com_galmeto_meshow_room_videoplayer_PlayerEngine_EncodeMD5(JNIEnv *env, jclass cls,
    jstring prefix, jstring value) {
  char *p = utf8(env, prefix), *v = utf8(env, value);
  size_t lp = p ? strlen(p) : 0, lv = v ? strlen(v) : 0;
  unsigned char *all = malloc(lp + lv + 1), dig[16];
  if (p) memcpy(all, p, lp);
  if (v) memcpy(all + lp, v, lv);
  md5(all, lp + lv, dig);
  char hex[33];
  for (int i = 0; i < 16; i++) { hex[2*i] = "0123456789abcdef"[dig[i] >> 4]; hex[2*i + 1] = "0123456789abcdef"[dig[i] & 15]; }
  hex[32] = 0;
  free(all); free(p); free(v);
  return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL Java_com_galmeto_meshow_room_videoplayer_PlayerEngine_EncodeUserNameAndPassword(JNIEnv *env,
    jclass cls, jstring text) {
  static const char *B = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
  char *s = utf8(env, text);
  if (s == NULL) return NULL;
  size_t n = strlen(s), o = 0;
  char *r = malloc(4 * ((n + 2) / 3) + 1);
  for (size_t i = 0; i < n; i += 3) {
    uint32_t x = (unsigned char) s[i] << 16 | (i + 1 < n ? (unsigned char) s[i + 1] << 8 : 0) | (i + 2 < n ? (unsigned char) s[i + 2] : 0);
    r[o++] = B[x >> 18 & 63]; r[o++] = B[x >> 12 & 63];
    r[o++] = i + 1 < n ? B[x >> 6 & 63] : '=';
    r[o++] = i + 2 < n ? B[x & 63] : '=';
  }
  r[o] = 0;
  jstring j = (*env)->NewStringUTF(env, r);
  free(r); free(s);
  return j;
}
