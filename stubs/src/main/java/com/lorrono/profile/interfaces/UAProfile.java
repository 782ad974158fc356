// Stand-in for the rendering engine's device profile: what the rendered content is sent as.
package com.lorrono.profile.interfaces;

public interface UAProfile {

    String getContentType();

    String getCharset();
}
