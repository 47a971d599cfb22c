package com.sydevio.carmanager.service;

/**
 * SDK服务
 */
public class PushService extends com.igexin.sdk.PushService {
	
}
