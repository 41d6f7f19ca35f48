/*
 * Runs MQTT setup off the main thread. The constructor fetches the shared SweepBroadcaster, and
 * doInBackground gets the MqttManager singleton, hands it the broadcaster and asks it to connect.
 */
package app.push;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

/**
 * MQTT连接任务
 */

public class MqttConnectTask extends AsyncTask<Void, Integer, Void> {

    public Context context;
    public String clientId;
    public SweepBroadcaster broadcaster;

    @Override  //异步执行
    public Void doInBackground(Void... paramsDemo) {//三个点是可变长数组
        // The first call creates the manager with this context; later tasks reuse that manager.
        MqttManager mqttTpdManager = MqttManager.getInstance(context);
        mqttTpdManager.setCallback(broadcaster);
        mqttTpdManager.connect(context);
        return null;
    }

    public MqttConnectTask(Context context, String clientId, Application application) {
        this.context = context;
        this.clientId = clientId;
        broadcaster = SweepBroadcaster.getInstance(application);
    }
}
