// Stand-in for the server's SDK.
package org.sourceid.saml20.adapter.gui.validation.impl;

import org.sourceid.saml20.adapter.gui.validation.FieldValidator;

public class IntegerValidator implements FieldValidator {
    public IntegerValidator(int min, int max) {
    }
}
