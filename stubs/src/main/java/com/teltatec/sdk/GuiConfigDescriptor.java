// Stand-in for the server's SDK.
package com.teltatec.sdk;

import java.util.ArrayList;
import java.util.List;

import org.sourceid.saml20.adapter.gui.FieldDescriptor;

public class GuiConfigDescriptor {
    private final List<FieldDescriptor> fields = new ArrayList<FieldDescriptor>();

    public GuiConfigDescriptor(String description) {
    }

    public void addField(FieldDescriptor field) {
        fields.add(field);
    }

    public List<FieldDescriptor> getFields() {
        return fields;
    }
}
