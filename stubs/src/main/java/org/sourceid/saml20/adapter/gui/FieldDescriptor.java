// Stand-in for the server's SDK.
package org.sourceid.saml20.adapter.gui;

import org.sourceid.saml20.adapter.gui.validation.FieldValidator;

public abstract class FieldDescriptor {
    private final String name;
    private String defaultValue;

    public FieldDescriptor(String name, String description) {
        this.name = name;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void addValidator(FieldValidator validator) {
    }

    public String getName() {
        return name;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
