// Stand-in for the platform's server (which can't be had), so the app can run under tests.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Uploads (multipart part "file") kept in memory, answered as {"fileUrl": ".../files/<id>.<ext>"},
 * and GET files/<name> serving them. A missing image name (e.g. the seed's ad1.png) is answered
 * with a small PNG made here, so seed image URLs need no files on disk.
 */
final class FileRoutes {
    private static final Map<String, String> TYPES = Map.of(
            "png", "image/png",
            "jpg", "image/jpeg",
            "jpeg", "image/jpeg",
            "gif", "image/gif",
            "webp", "image/webp",
            "mp4", "video/mp4",
            "pdf", "application/pdf",
            "txt", "text/plain; charset=utf-8",
            "html", "text/html; charset=utf-8");

    private FileRoutes() {
    }

    static void register(Backend b) {
        b.route("api/common/front/company/oss/upload", FileRoutes::upload);
        b.route("api/common/front/worker/oss/upload", FileRoutes::upload);
        b.routePrefix("files/", FileRoutes::serve);
    }

    private static Object upload(Request r) {
        Request.Upload up = r.upload();
        if (up == null) {
            throw Reply.bad("请选择上传的文件");
        }
        String ext = extension(up.filename);
        String name = State.putFile(ext, TYPES.getOrDefault(ext, "application/octet-stream"), up.bytes);
        Backend.log("stored upload " + up.filename + " (" + up.bytes.length + " bytes) as " + name);
        JsonObject out = new JsonObject();
        out.addProperty("fileUrl", Backend.baseUrl() + "files/" + name);
        out.addProperty("fileName", up.filename);
        return out;
    }

    private static Object serve(Request r) throws IOException {
        String name = r.tail();
        State.StoredFile f = State.file(name);
        if (f != null) {
            return new Raw(200, f.contentType, f.bytes);
        }
        String ext = extension(name);
        if (TYPES.getOrDefault(ext, "").startsWith("image/")) {
            return new Raw(200, "image/png", placeholderPng(name));
        }
        throw Reply.notFound("文件不存在: " + name);
    }

    static String extension(String filename) {
        if (filename == null) {
            return "";
        }
        int dot = filename.lastIndexOf('.');
        return dot < 0 ? "" : filename.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** A 90x160 two-tone PNG whose colour depends on the name. */
    static byte[] placeholderPng(String name) throws IOException {
        int w = 90;
        int h = 160;
        int rgb = 0x3070C0 ^ (name.hashCode() & 0x3F3F3F);
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                z.write(0); // filter: none
                int c = y < h * 2 / 3 ? rgb : 0xF0F0F0;
                for (int x = 0; x < w; x++) {
                    z.write(c >> 16);
                    z.write(c >> 8);
                    z.write(c);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB, no interlace
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
