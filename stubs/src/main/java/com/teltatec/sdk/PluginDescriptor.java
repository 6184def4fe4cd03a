// Stand-in for the server's SDK.
package com.teltatec.sdk;

public class PluginDescriptor {
    private final GuiConfigDescriptor gui;

    public PluginDescriptor(String type, Object plugin, GuiConfigDescriptor gui) {
        this.gui = gui;
    }

    public GuiConfigDescriptor getGuiConfigDescriptor() {
        return gui;
    }
}
