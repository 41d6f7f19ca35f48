package com.android.liqiang.ebuy;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.internal.ManifestFactory;
import org.robolectric.internal.ManifestIdentifier;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Robolectric as every test runs, except that a test marked {@code @Config(manifest = CHANNEL + "x")} gets the app
 * installed from its package as Walle stamps it for channel x: the package (resources.ap_) with an APK signing block
 * before its central directory that holds the channel block (id 0x71777777, {"channel":"x"}). That package is then
 * the app's sourceDir, as on a phone that installed the stamped APK.
 */
public class ChannelPackageRunner extends RobolectricTestRunner {
    public static final String CHANNEL = "walle-channel:";

    public ChannelPackageRunner(Class<?> test) throws InitializationError {
        super(test);
    }

    @Override
    protected ManifestFactory getManifestFactory(Config config) {
        ManifestFactory factory = super.getManifestFactory(config);
        if (!config.manifest().startsWith(CHANNEL)) return factory;
        String channel = config.manifest().substring(CHANNEL.length());
        return c -> {
            ManifestIdentifier app = factory.identify(new Config.Builder(c).setManifest(Config.DEFAULT_MANIFEST_NAME).build());
            return new ManifestIdentifier(app.getPackageName(), app.getManifestFile(), app.getResDir(), app.getAssetDir(),
                    app.getLibraries(), stamped(app.getApkFile(), channel));
        };
    }

    /** A copy of the package with the channel block in a signing block, as Walle writes it. */
    private static Path stamped(Path apk, String channel) {
        try {
            byte[] zip = Files.readAllBytes(apk);
            ByteBuffer in = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
            int end = zip.length - 22;
            while (in.getInt(end) != 0x06054b50) end--; // the end of central directory record
            int centralDir = in.getInt(end + 16);
            byte[] value = ("{\"channel\":\"" + channel + "\"}").getBytes(StandardCharsets.UTF_8);
            long size = 8 + 4 + value.length + 8 + 16; // the id-value pair, the size again, the magic
            ByteBuffer block = ByteBuffer.allocate((int) (8 + size)).order(ByteOrder.LITTLE_ENDIAN);
            block.putLong(size).putLong(4 + value.length).putInt(0x71777777).put(value)
                    .putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
            ByteBuffer out = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
            out.put(zip, 0, centralDir).put(block.array()).put(zip, centralDir, zip.length - centralDir);
            out.putInt(end + block.capacity() + 16, centralDir + block.capacity());
            Path file = Files.createTempFile("ebuy-" + channel + "-", ".apk");
            file.toFile().deleteOnExit();
            return Files.write(file, out.array());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
