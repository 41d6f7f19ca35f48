// Stand-in for the shop's start-up ad service (service.mall.example's adsHome/selectAppstart and the
// ad's download), added to ShopServer. shop-start.json holds the ads with their countdown, where a tap
// leads (redirectType 1: a web page, 2: a goods) and their image; none is online until putOnline(id),
// what the shop's operators do. The answer is the online ad, or no data when none is: then the splash
// goes straight on. Each time an ad goes online its version (newest) grows and its image, drawn from
// the ad's size and colour, is zipped at a download of that version, which the app unpacks into its
// ads folder.
package com.android.liqiang.ebuy.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class ShopStartHandlers {
    private final ShopServer server;
    private final ObjectNode data;
    private int version;

    private ShopStartHandlers(ShopServer server) {
        this.server = server;
        try (InputStream in = ShopStartHandlers.class.getResourceAsStream("shop-start.json")) {
            data = (ObjectNode) new ObjectMapper().readTree(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("shop-start.json cannot be read", e);
        }
    }

    /** Adds the start-up ad endpoint to the server. */
    public static ShopStartHandlers install(ShopServer s) {
        ShopStartHandlers h = new ShopStartHandlers(s);
        s.on("/api/v1/adsHome/selectAppstart", c -> h.onlineAd());
        return h;
    }

    private synchronized ObjectNode onlineAd() {
        for (JsonNode ad : data.withArray("ads")) {
            if (!ad.path("online").asBoolean()) continue;
            ObjectNode bean = new ObjectMapper().createObjectNode();
            bean.put("adUrl", "https://service.mall.example" + ad.path("file").asText());
            bean.put("countDown", ad.path("countDown").asInt());
            bean.put("newest", ad.path("version").asInt());
            bean.put("redirectType", ad.path("redirectType").asInt());
            bean.put("redirectUrl", ad.path("redirectUrl").asText());
            return bean;
        }
        return null;
    }

    /** Puts an ad online (the others off) as a new version, with its image zipped for download. */
    public synchronized void putOnline(int id) throws IOException {
        for (JsonNode node : data.withArray("ads")) {
            ObjectNode ad = (ObjectNode) node;
            ad.put("online", ad.path("id").asInt() == id);
            if (ad.path("id").asInt() != id) continue;
            ad.put("version", ++version);
            ad.put("file", "/files/ads/" + id + "-" + version + ".zip");
            server.file(ad.path("file").asText(), zip(ad.path("image").asText(), image(ad)));
        }
    }

    private static byte[] image(JsonNode ad) throws IOException {
        BufferedImage img = new BufferedImage(ad.path("width").asInt(), ad.path("height").asInt(), BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(ad.path("color").asText()).getRGB();
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    private static byte[] zip(String name, byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(bytes);
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
