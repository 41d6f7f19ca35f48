/*
 * Lists IDs of compiled XML resources under type byte 0x14, which Resources.getXml accepts.
 */
package com.android.liqiang.ebuy;

public final class R$xml {
    public static final int file_paths = 0x7f140000;
    /**
     * 0x7f140000 is 2132017152, so the decimal 2132017153 equals 0x7f140001, which is entry 1.
     */
    public static final int my_provider = 2132017153;
    public static final int network_security_config = 0x7f140002;
    public static final int permission_file_paths = 0x7f140003;
    public static final int provider_paths = 0x7f140004;
    public static final int qr_file_paths = 0x7f140005;
    public static final int yitu_camera_camera_preferences = 0x7f140006;
}
