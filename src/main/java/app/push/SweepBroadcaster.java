/*
 * Process-wide MqttCallback that sends results out as app broadcasts. sendResult() puts the
 * current result field into a Bundle under "result" and sends an intent built by
 * IntentUtils.createAction through the stored Application.
 */
package app.push;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedList;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import app.util.IntentUtils;

/**
 * 扫描广播
 */

public class SweepBroadcaster implements MqttCallback {


    public static SweepBroadcaster instance;
    public Application application;
    public String result;


    public SweepBroadcaster(Application application) {
        new LinkedList<String>();
        this.application = application;

    }

    public static SweepBroadcaster getInstance(Application application) {
        if (instance == null) {
            // This locks on MqttManager.class, the same monitor MqttManager.getInstance uses, and
            // only the first Application passed in is kept.
            synchronized (MqttManager.class) {
                if (instance == null) {
                    instance = new SweepBroadcaster(application);
                }
            }
        }
        return instance;
    }

    public void sendResult() {
        Bundle bundle = new Bundle();
        Intent intent = IntentUtils.createAction("SEND_PAY_REVERSE_SWEEP_BORADCASE");
        // A result that was never set goes out as a null extra.
        bundle.putString("result", result);
        intent.putExtras(bundle);
        application.sendBroadcast(intent);
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

}
