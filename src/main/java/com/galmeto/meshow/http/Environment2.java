package com.galmeto.meshow.http;

enum Environment2 {
	DEBUG, 	// 内网
	RELEASE, // 公网
	ZHANGJUNJIE;
}
