// Stand-in for the server's SDK.
package org.sourceid.saml20.adapter.gui;

public class UploadFileFieldDescriptor extends FieldDescriptor {
    public UploadFileFieldDescriptor(String name, String description) {
        super(name, description);
    }
}
