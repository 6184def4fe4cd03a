// Stand-in for the server's SDK.
package com.teltatec.common.util.xml;

import java.util.UUID;

public class XmlIDUtil {
    public static String createID() {
        return "_" + UUID.randomUUID();
    }
}
