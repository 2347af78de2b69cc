// Stand-in for the JPush Android SDK (cn.jpush.android): the service the app subclasses so the SDK
// core can run in it; the stand-in's core needs no work there.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
