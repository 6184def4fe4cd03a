// Stand-in for the server's SDK.
package org.sourceid.wstrust.plugin.generate;

import org.sourceid.wstrust.model.BinarySecurityToken;
import org.sourceid.wstrust.plugin.TokenProcessingException;

public interface TokenGenerator {
    BinarySecurityToken generateToken(TokenContext context) throws TokenProcessingException;
}
