package com.galmeto.meshow.http;

enum ServerEnvironment {
	DEBUG, 	// 内网
	RELEASE, // 公网
	ZHANGJUNJIE;
}
