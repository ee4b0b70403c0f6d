// Stand-in for Matisse (com.zhihu.matisse): the media types a selection may pick.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    /** The image types. */
    public static Set<MimeType> ofImage2() {
        return EnumSet.allOf(MimeType.class);
    }
}
