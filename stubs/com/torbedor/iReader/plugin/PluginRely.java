package com.torbedor.iReader.plugin;

/**
 * Stand-in for the reading app's bridge for plug-ins, under the name some files import: the same
 * bridge as com.torbedor.ireadercartoon.plugin.PluginRely.
 */
public class PluginRely extends com.torbedor.ireadercartoon.plugin.PluginRely {
}
