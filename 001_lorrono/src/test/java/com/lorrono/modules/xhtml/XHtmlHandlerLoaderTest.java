/*
 * Checks that XHtmlHandlerLoader renders a parsed AML document to XHTML. Without a page cache,
 * every page appears in one output. With a cache, only the first page is output, and later pages
 * and link targets are stored in the cache and replaced by links back through the cache URL. A
 * reused loader keeps nothing from an earlier call.
 */
package com.lorrono.modules.xhtml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorrono.axml.interfaces.AxmlElement;
import com.lorrono.morpher.LorronoMorpher;
import com.lorrono.util.Cache;

import org.junit.Test;

public class XHtmlHandlerLoaderTest {

    /**
     * There are two pages and the first holds a link, so both page splitting and link rewriting
     * are exercised.
     */
    private static final String AML = "<AmlDocument title=\"T\"><AmlPage>one"
        + "<AmlLink text=\"Go\" url=\"http://localhost/x\"/></AmlPage><AmlPage>two</AmlPage></AmlDocument>";

    private static AxmlElement parse(final String pAml) throws Exception {
        // The AML text is turned into an element tree by a morpher built with null, passing both
        // flags as false.
        return (AxmlElement) new LorronoMorpher(null).getAmlObject(pAml, false, false);
    }

    @Test
    public void rendersAllPagesWithoutCache() throws Exception {
        final String lContents = new XHtmlHandlerLoader().getContents(parse(AML));
        assertTrue(lContents, lContents.contains("<title>T</title>"));
        assertTrue(lContents, lContents.contains("one<a href=\"http://localhost/x\">Go</a>"));
        assertTrue(lContents, lContents.contains("two"));
    }

    @Test
    public void keepsLaterPagesAndLinksInPageCache() throws Exception {
        final Cache lCache = new Cache("http://localhost/ctx/ResponseBufferServlet?e=1a", null);
        final XHtmlHandlerLoader lLoader = new XHtmlHandlerLoader();
        lLoader.setPageCache(lCache);
        lLoader.setCacheURL(lCache.getCachePrefix());
        final String lContents = lLoader.getContents(parse(AML));
        assertTrue(lContents, lContents.contains("<title>T</title>"));
        assertFalse(lContents, lContents.contains("two"));
        // The cache prefix already ends in ?e=1a, so the next-page link appends cache=page and
        // index=1, with each & escaped as &amp; in the markup. The original link becomes
        // cache=link with index 0.
        assertTrue(lContents, lContents.contains(
            "href=\"http://localhost/ctx/ResponseBufferServlet?e=1a&amp;cache=page&amp;index=1\""));
        assertTrue(lContents, lContents.contains(
            "href=\"http://localhost/ctx/ResponseBufferServlet?e=1a&amp;cache=link&amp;index=0\">Go</a>"));
        // Index 0 in the link cache gives back the link's original target URL.
        assertEquals("http://localhost/x", lCache.getURL("0"));
        final String lSecond = lCache.getPage("1");
        assertTrue(lSecond, lSecond.contains("two") && lSecond.contains("<title>T</title>"));
        // The second page is the last one, so it must carry no link onward to an index 2.
        assertFalse(lSecond, lSecond.contains("index=2"));
    }

    @Test
    public void secondCallRendersAfresh() throws Exception {
        final XHtmlHandlerLoader lLoader = new XHtmlHandlerLoader();
        lLoader.getContents(parse(AML));
        final String lContents = lLoader.getContents(parse("<AmlDocument title=\"U\"><AmlPage>three</AmlPage></AmlDocument>"));
        assertTrue(lContents, lContents.contains("<title>U</title>") && lContents.contains("three"));
        // Nothing from the first document may survive into the second rendering.
        assertFalse(lContents, lContents.contains("one"));
    }
}
