package com.evvinia.sdkwallet.activity;

/**
 * Advanced real-name verification asked for before the wallet balance may pay: the identity centre
 * (face check, cards) that also opens the balance account.
 */
public class ValidIDCardActivity extends IdentifyCenterForOpenBalanceActivity {
}
