// Stand-in for the server's SDK.
package org.sourceid.saml20.adapter.gui.validation;

public interface FieldValidator {
}
