/*
 * Subclasses JPush's JCommonService without adding any behavior, which gives the app its own
 * concrete service class.
 */
package com.pelriren.jpushlibrary.receiver;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
