package com.evvinia.sdkwallet.facade;

/**
 * Wallet home opened by TlWalletSdk.toMyWalletBActivity: the same home as MyWalletActivity
 * (balance, cards, entries), reached under its own action code.
 */
public class MyWalletBActivity extends MyWalletActivity {
}
