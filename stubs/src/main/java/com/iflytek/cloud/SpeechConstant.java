// Stand-in for iFlytek MSC SpeechConstant: the parameter keys the app sets.
package com.iflytek.cloud;

public class SpeechConstant {
  public static final String PARAMS = "params", ENGINE_TYPE = "engine_type", TYPE_CLOUD = "cloud",
      VAD_BOS = "vad_bos", VAD_EOS = "vad_eos", RESULT_TYPE = "result_type", SAMPLE_RATE = "sample_rate",
      LANGUAGE = "language", DOMAIN = "domain", AUDIO_SOURCE = "audio_source";
}
