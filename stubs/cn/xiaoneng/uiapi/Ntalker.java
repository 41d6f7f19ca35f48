// Stand-in for the Xiaoneng (Ntalker) customer-service chat SDK (vendor SDK, no public artifact):
// a plain stand-in that keeps the SDK's settings, the logged-in user and the chats started, and
// shows no chat screen.
package cn.xiaoneng.uiapi;

import android.content.Context;
import android.view.View;

import cn.xiaoneng.coreapi.ChatParamsBody;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Ntalker {
    private static final Base base = new Base();
    private static final Extend extend = new Extend();

    public static Base getBaseInstance() {
        return base;
    }

    public static Extend getExtendInstance() {
        return extend;
    }

    public static class Base {
        public String siteId;
        public String userId;
        public String userName;
        public boolean debug;
        public final List<String> chats = new ArrayList<>();

        /** Returns 0, the SDK's success code. */
        public int initSDK(Context context, String siteId, String sdkKey) {
            this.siteId = siteId;
            return 0;
        }

        public void enableDebug(boolean debug) {
            this.debug = debug;
        }

        public int login(String userId, String userName, int userLevel) {
            this.userId = userId;
            this.userName = userName;
            return 0;
        }

        public int logout() {
            userId = null;
            userName = null;
            return 0;
        }

        public int startChat(Context context, String settingId, String groupName, ChatParamsBody body) {
            chats.add(settingId);
            return 0;
        }
    }

    public static class Extend {
        private final Settings settings = new Settings();
        private final ExtensionArea extensionArea = new ExtensionArea();
        private final ChatHeadBar chatHeadBar = new ChatHeadBar();
        private final Message message = new Message();
        private final NtalkerSystem system = new NtalkerSystem();

        public Settings settings() {
            return settings;
        }

        public ExtensionArea extensionArea() {
            return extensionArea;
        }

        public ChatHeadBar chatHeadBar() {
            return chatHeadBar;
        }

        public Message message() {
            return message;
        }

        public NtalkerSystem ntalkerSystem() {
            return system;
        }
    }

    public static class Settings {
        public boolean headIconCircle;
        public boolean showCard;

        public void setHeadIconCircle(Context context, boolean circle) {
            headIconCircle = circle;
        }

        public void setShowCard(boolean show) {
            showCard = show;
        }
    }

    public static class ExtensionArea {
        public final Set<EPlusFunctionType> functions = new LinkedHashSet<>();

        public void removeAll() {
            functions.clear();
        }

        public void addPlusFunction(EPlusFunctionType type) {
            functions.add(type);
        }
    }

    public static class ChatHeadBar {
        public XNGoodsListener goodsListener;

        public void setOnViewClickListener(XNGoodsListener listener) {
            goodsListener = listener;
        }

        public void setBackButtonFunctions() {
        }
    }

    public static class Message {
        public final List<String[]> sent = new ArrayList<>();

        /**
         * The message type, layout and listener are dropped, so setCustomViewFromDB is never
         * called in this stub, whereas the SDK keeps the listener to fill the custom message views
         * its chat shows.
         */
        public void setOnCustomMsgListener(int msgType, int layoutId, OnCustomMsgListener listener) {
        }

        public void sendCustomMsg(int msgType, String[] fields) {
            sent.add(fields);
        }
    }

    public static class NtalkerSystem {
        /**
         * Does nothing in this stub: no permission is asked for or granted, unlike the SDK, which
         * requests the listed permissions from the system.
         */
        public void requestPermissions(Context context, String... permissions) {
        }
    }

    /** Binds a custom message's fields to the view inflated from its layout. */
    public interface OnCustomMsgListener {
        void setCustomViewFromDB(View view, int msgType, String[] fields);
    }
}
