/*
 * The renderer's track and event adapters wrap its factory, while the listener and offset sets
 * reuse the template adapters with an empty data listener.
 */
package com.zy.orangeui

// The adapters TemplateRenderer names: each is one of the adapters beside it.

fun TemplateRendererTrackAdapter(renderer: TemplateRenderer) = DynamicTrackAdapter(renderer.mFactory!!)
typealias TemplateRendererDataListener = DefaultDataListener
/**
 * mFactory must be set before either adapter is made, since !! throws when it is null.
 */
fun TemplateRendererEventAdapter(renderer: TemplateRenderer) = DynamicEventAdapter(renderer.mFactory!!)

typealias ListenerTrackAdapter = TemplateTrackAdapter
typealias ListenerDataListener = EmptyDataListener
typealias ListenerEventAdapter = TemplateEventAdapter

typealias OffsetTrackAdapter = TemplateTrackAdapter
typealias OffsetDataListener = EmptyDataListener
typealias OffsetEventAdapter = TemplateEventAdapter
