/*
 * Translates numeric server error codes into string resource ids from R.string. resolveErrorRes is
 * a single stateless switch. Many codes share one message: runs of codes fall through to a common
 * case, and several separate code families reuse error_1020001, error_1020103 or error_1020104.
 * Codes with no case are logged under the "ErrorCode" tag and resolve to error_unknown.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.R;

import com.galmeto.meshow.util.LogUtil;

/**
 * Maps a server error code to a string resource identifier.
 */
public final class ErrorCodeMapper {

	/** Returns the string resource matching {@code errorCode}, or unknown. */
	public static int resolveErrorRes(int errorCode) {
		// This is the fallback id, and the default branch sets the same value, so any code without
		// a case returns error_unknown.
		int resId = R.string.error_unknown;
		// Codes 1, 2, 3, 80, 90 to 93 and 103 each have their own resource. The larger codes below
		// are often grouped so that several codes share one resource.
		switch (errorCode) {
			case 1:
				resId = R.string.error_1;
				break;
			case 2:
				resId = R.string.error_2;
				break;
			case 3:
				resId = R.string.error_3;
				break;
			case 80:
				resId = R.string.error_80;
				break;
			case 90:
				resId = R.string.error_90;
				break;
			case 91:
				resId = R.string.error_91;
				break;
			case 92:
				resId = R.string.error_92;
				break;
			case 93:
				resId = R.string.error_93;
				break;
			case 103:
				resId = R.string.error_103;
				break;
			// These fifteen codes share error_1020001. The same resource is also returned by the
			// 1030001, 3030001, 4010001, 5010001 and 7020001 groups below.
			case 1020001:
			case 1020002:
			case 1020003:
			case 1020004:
			case 1020005:
			case 1020006:
			case 1020007:
			case 1060001:
			case 1060002:
			case 1060003:
			case 1060004:
			case 1060005:
			case 1060006:
			case 1060007:
			case 1060008:
				resId = R.string.error_1020001;
				break;
			// 1410103 further down also maps to error_1020103, so four codes show this message.
			case 1020103:
			case 1020110:
			case 1060103:
				resId = R.string.error_1020103;
				break;
			// 1130105 and 1130106 further down also resolve to error_1020104.
			case 1020104:
			case 1020108:
			case 1020109:
			case 1060106:
			case 1310104:
				resId = R.string.error_1020104;
				break;
			case 1020105:
				resId = R.string.error_1020105;
				break;
			case 1020106:
			case 1020107:
			case 1060107:
			case 1060108:
			case 1310105:
			case 1310106:
				resId = R.string.error_1020106;
				break;
			// This is a separate family of codes that still shows the shared error_1020001
			// message.
			case 1030001:
			case 1030002:
			case 1030003:
			case 1070001:
			case 1070002:
			case 1070003:
			case 1070004:
			case 1070102:
				resId = R.string.error_1020001;
				break;
			case 1030102:
			case 1130107:
				resId = R.string.error_1030102;
				break;
			case 1030103:
				resId = R.string.error_1030103;
				break;
			case 1050102:
				resId = R.string.error_1050102;
				break;
			// Codes from five families, for example 5020008, all show error_1060012.
			case 1060012:
			case 1140005:
			case 1150005:
			case 5020004:
			case 5020008:
				resId = R.string.error_1060012;
				break;
			case 1070103:
				resId = R.string.error_1070103;
				break;
			case 1130104:
				resId = R.string.error_1130104;
				break;
			// These two codes have no resource of their own and reuse the error_1020104 message.
			case 1130105:
			case 1130106:
				resId = R.string.error_1020104;
				break;
			case 1140102:
			case 1150102:
				resId = R.string.error_1140102;
				break;
			case 1180009:
			case 1290009:
				resId = R.string.error_1180009;
				break;
			case 1180103:
				resId = R.string.error_1180103;
				break;
			case 1220009:
				resId = R.string.error_1220009;
				break;
			case 1220011:
				resId = R.string.error_1220011;
				break;
			case 1220012:
				resId = R.string.error_1220012;
				break;
			case 1290102:
				resId = R.string.error_1290102;
				break;
			case 1290103:
				resId = R.string.error_1290103;
				break;
			case 1310012:
				resId = R.string.error_1310012;
				break;
			case 1310103:
				resId = R.string.error_1310103;
				break;
			case 1410102:
				resId = R.string.error_1410102;
				break;
			// Reuses the error_1020103 message; 1410103 has no resource named after it.
			case 1410103:
				resId = R.string.error_1020103;
				break;
			case 1410104:
				resId = R.string.error_1410104;
				break;
			case 2220013:
				resId = R.string.error_2220013;
				break;
			case 2220014:
				resId = R.string.error_2220014;
				break;
			case 2220015:
				resId = R.string.error_2220015;
				break;
			case 2230007:
				resId = R.string.error_2230007;
				break;
			case 2230008:
				resId = R.string.error_2230008;
				break;
			case 2230009:
				resId = R.string.error_2230009;
				break;
			case 2230010:
				resId = R.string.error_2230010;
				break;
			case 2230011:
				resId = R.string.error_2230011;
				break;
			case 2230012:
				resId = R.string.error_2230012;
				break;
			case 2230013:
				resId = R.string.error_2230013;
				break;
			// Eight codes from two families are mapped to the shared error_1020001 message.
			case 3030001:
			case 3030002:
			case 3030003:
			case 3030004:
			case 3040001:
			case 3040002:
			case 3040003:
			case 3040004:
				resId = R.string.error_1020001;
				break;
			// Codes 4010001 to 4010007 share error_1020001, while 4010008 just below has its own
			// resource.
			case 4010001:
			case 4010002:
			case 4010003:
			case 4010004:
			case 4010005:
			case 4010006:
			case 4010007:
				resId = R.string.error_1020001;
				break;
			case 4010008:
				resId = R.string.error_4010008;
				break;
			// 4030201 and 5020102 show the same message.
			case 4030201:
			case 5020102:
				resId = R.string.error_4030201;
				break;
			case 5010001:
			case 5010002:
				resId = R.string.error_1020001;
				break;
			// 5010102 and the eight-digit 30002001 both resolve to error_5010102.
			case 5010102:
			case 30002001:
				resId = R.string.error_5010102;
				break;
			case 5100001:
			case 5100002:
			case 5100003:
			case 5100004:
			case 5100005:
			case 5100006:
				resId = R.string.error_5100001;
				break;
			case 5100104:
				resId = R.string.error_5100104;
				break;
			case 5100105:
				resId = R.string.error_5100105;
				break;
			case 5100106:
				resId = R.string.error_5100106;
				break;
			case 5120101:
				resId = R.string.error_5120101;
				break;
			case 5120102:
				resId = R.string.error_5120102;
				break;
			case 5120103:
				resId = R.string.error_5120103;
				break;
			// The twelve consecutive codes plus 5170105, 5170107 and 5170108 share error_5170001.
			// 5170101, 5170104 and 5170106 have their own resources, and 5170102 and 5170103 share
			// one.
			case 5170001:
			case 5170002:
			case 5170003:
			case 5170004:
			case 5170005:
			case 5170006:
			case 5170007:
			case 5170008:
			case 5170009:
			case 5170010:
			case 5170011:
			case 5170012:
			case 5170105:
			case 5170107:
			case 5170108:
				resId = R.string.error_5170001;
				break;
			case 5170101:
				resId = R.string.error_5170101;
				break;
			case 5170102:
			case 5170103:
				resId = R.string.error_5170102;
				break;
			case 5170104:
				resId = R.string.error_5170104;
				break;
			case 5170106:
				resId = R.string.error_5170106;
				break;
			case 7010001:
			case 7010002:
			case 7010003:
				resId = R.string.error_7010001;
				break;
			// Six more codes fall back to the shared error_1020001 message.
			case 7020001:
			case 7020002:
			case 7020003:
			case 7020004:
			case 7020005:
			case 7020006:
				resId = R.string.error_1020001;
				break;
			case 30001005:
				resId = R.string.error_30001005;
				break;
			case 40070102:
				resId = R.string.error_40070102;
				break;
			case 40070105:
				resId = R.string.error_40070105;
				break;
			// Any code not listed, including 0 and negative values, is logged with its value and
			// returns error_unknown; for example, 4 gives error_unknown.
			default:
				LogUtil.logError(
						"ErrorCode",
						"unknow error=>" + errorCode);
				resId = R.string.error_unknown;
				break;
		}
		return resId;
	}
}
