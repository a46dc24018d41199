/*
 * Stand-in for the patched Retrofit 1 multipart body the app's request signer reads: a multipart
 * form whose parts (name and body) are open to the signer, so it can add the signature fields.
 */
package retrofit;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit.mime.TypedOutput;

public class MultipartTypedOutput implements TypedOutput {
    public final List<MimePart> mimeParts = new ArrayList<>();
    private final String boundary = UUID.randomUUID().toString();

    public static class MimePart {
        public final String name;
        public final TypedOutput body;

        MimePart(String name, TypedOutput body) {
            this.name = name;
            this.body = body;
        }
    }

    public void addPart(String name, TypedOutput body) {
        mimeParts.add(new MimePart(name, body));
    }

    @Override public String fileName() {
        return null;
    }

    @Override public String mimeType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override public long length() {
        return -1;
    }

    @Override public void writeTo(OutputStream out) throws IOException {
        for (MimePart part : mimeParts) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.name + "\""
                    + (part.body.fileName() != null ? "; filename=\"" + part.body.fileName() + "\"" : "")
                    + "\r\nContent-Type: " + part.body.mimeType() + "\r\n\r\n").getBytes("UTF-8"));
            part.body.writeTo(out);
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
    }
}
