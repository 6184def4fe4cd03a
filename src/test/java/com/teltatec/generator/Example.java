package com.teltatec.generator;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.sourceid.saml20.adapter.attribute.AttributeValue;
import org.sourceid.saml20.adapter.conf.Configuration;
import org.sourceid.saml20.adapter.gui.FieldDescriptor;
import org.sourceid.saml20.adapter.gui.UploadFileFieldDescriptor;
import org.sourceid.wstrust.model.BinarySecurityToken;
import org.sourceid.wstrust.plugin.generate.TokenContext;

/**
 * Does the server's part: configures with the key file args[0], then prints a token for each further argument.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        LtpaTokenGenerator generator = new LtpaTokenGenerator();
        configure(generator, args[0]);
        for (int i = 1; i < args.length; i++) {
            BinarySecurityToken token = generator.generateToken(context(args[i]));
            System.out.println(args[i] + " " + token.getId() + " " + token.getValueType() + " " + token.getEncodedData());
        }
    }

    static void configure(LtpaTokenGenerator generator, String keyFile) throws Exception {
        String keys = new String(Files.readAllBytes(Paths.get(keyFile)), StandardCharsets.UTF_8);
        Map<String, String> values = new HashMap<String, String>();
        for (FieldDescriptor field : generator.getPluginDescriptor().getGuiConfigDescriptor().getFields()) {
            values.put(field.getName(), field instanceof UploadFileFieldDescriptor ? keys : field.getDefaultValue());
        }
        generator.configure(new Configuration(values));
    }

    static TokenContext context(String subject) {
        return new TokenContext(Collections.singletonMap("subject", new AttributeValue(subject)));
    }
}
