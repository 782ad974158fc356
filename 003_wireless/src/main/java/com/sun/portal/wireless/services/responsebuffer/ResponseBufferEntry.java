package com.sun.portal.wireless.services.responsebuffer;

import com.lorrono.util.Cache;

/**
 * One buffered response of a session: its number, the URL of the request
 * that produced it, and the cache that holds its rendered pages and links.
 * An entry that the service has dropped is no longer valid.
 */
public class ResponseBufferEntry {

    private Integer entry_number = null;

    private String request_url = null;

    private Cache cache = null;

    private boolean valid = true;

    ResponseBufferEntry(Integer entry_number, String request_url, Cache cache) {
        this.entry_number = entry_number;
        this.request_url = request_url;
        this.cache = cache;
    }

    public Integer getEntryNumber() {
        return entry_number;
    }

    public String getRequestURL() {
        return request_url;
    }

    public boolean isValid() {
        return valid;
    }

    void invalidate() {
        valid = false;
    }

    /**
     * @exception StaleResponseBufferDataException when the entry was dropped
     */
    public Cache getCache() throws StaleResponseBufferDataException {
        if (!valid) {
            throw new StaleResponseBufferDataException();
        }
        return cache;
    }
}
