/*
 * Gives VerifyListener's two required methods empty bodies, leaving subclasses to handle the
 * face-selected and voice-retry outcomes.
 */
package app.risk.verify;

public abstract class VerifyCallback extends VerifyListener {
        @Override
        public void onVerifySuccess() {}

        @Override
        public void onVerifyMessage(String message) {}

        public abstract void onFaceVerifySelected();

        public abstract void onVoiceVerifyRetry();
    }
