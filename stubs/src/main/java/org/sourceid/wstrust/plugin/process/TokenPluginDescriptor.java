// Stand-in for the server's SDK.
package org.sourceid.wstrust.plugin.process;

import java.util.Set;

import com.teltatec.sdk.GuiConfigDescriptor;
import com.teltatec.sdk.PluginDescriptor;

public class TokenPluginDescriptor extends PluginDescriptor {
    public TokenPluginDescriptor(String type, Object plugin, GuiConfigDescriptor gui, String tokenType, Set<String> attributeContract) {
        super(type, plugin, gui);
    }
}
