package com.teltatec.generator.util;

/**
 * The data of one LTPA token; TokenLTPAFactory computes its signature.
 */
public class UserMetadata {
    final String userPart;
    final long expiry;

    public UserMetadata(String userPart, long expiry, byte[] signature, TokenLTPAFactory.LTPA_VERSION version) {
        this.userPart = userPart;
        this.expiry = expiry;
    }
}
