// Stand-in for the CC/PP implementation's fragment factory: a fragment is a profile document read from a URL or file.
package com.sun.ccpp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.ccpp.ProfileFragment;
import javax.ccpp.ProfileFragmentFactory;

public class ProfileFragmentFactoryImpl extends ProfileFragmentFactory {

    private static final ProfileFragmentFactoryImpl instance = new ProfileFragmentFactoryImpl();

    public static ProfileFragmentFactory getInstance() {
        return instance;
    }

    public ProfileFragment newProfileFragment(InputStream in) {
        return new Fragment(null, in);
    }

    /** A fragment named by a URL, or by a file path when the name is no URL. */
    public ProfileFragment newProfileFragment(String name) {
        try {
            return newProfileFragment(new URL(name));
        } catch (MalformedURLException e) {
            try {
                return newProfileFragment(new File(name).toURI().toURL());
            } catch (MalformedURLException e2) {
                throw new IllegalArgumentException(name);
            }
        }
    }

    public ProfileFragment newProfileFragment(URL url) {
        return new Fragment(url, null);
    }

    private static class Fragment implements ProfileFragment {

        private final URL url;
        private final InputStream in;

        Fragment(URL url, InputStream in) {
            this.url = url;
            this.in = in;
        }

        /** The document's content; null when it cannot be read. */
        public InputStream getInputStream() {
            if (in != null) {
                return in;
            }
            try {
                return url.openStream();
            } catch (IOException e) {
                return null;
            }
        }

        public URL getURL() {
            return url;
        }
    }
}
