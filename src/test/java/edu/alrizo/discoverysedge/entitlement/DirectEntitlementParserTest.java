/*
 * Checks that DirectEntitlementParser turns a sign-in answer read from a byte stream into a
 * DirectEntitlementResponse. The HTTP code and error code come from the attributes of a result
 * element, and the token comes from an authToken element that follows it. Text that is not such an
 * answer must raise DirectEntitlementParserException. Each case feeds UTF-8 bytes built by the
 * stream helper.
 */
package edu.alrizo.discoverysedge.entitlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DirectEntitlementParserTest
{
    @Test
    public void parseSignInResponseReadsAnErrorResultAndRefusesGarbage() throws Exception
    {
        DirectEntitlementParser parser = new DirectEntitlementParser();
        // An error answer here has no authToken element, so the token field is expected to stay
        // null while both attributes are read.
        DirectEntitlementResponse response = parser.parseSignInResponse(stream("<result httpResponseCode=\"401\" errorCode=\"InvalidCredentials\"/>"));
        assertEquals(401, response.httpResponseCode);
        assertEquals("InvalidCredentials", response.errorCode);
        assertNull(response.token);
        try
        {
            // Plain text with no markup must throw rather than give back an empty response; fail()
            // is reached only if no exception came.
            parser.parseSignInResponse(stream("this is no sign-in answer"));
            fail();
        }
        catch (DirectEntitlementParserException expected)
        {
        }
    }

    @Test
    public void parseSignInResponseReadsATokenThatFollowsTheResult() throws Exception
    {
        DirectEntitlementResponse response = new DirectEntitlementParser().parseSignInResponse(stream("<result httpResponseCode=\"200\"/><authToken>t1</authToken>"));
        assertEquals(200, response.httpResponseCode);
        assertEquals("t1", response.token);
    }

    private static InputStream stream(String text)
    {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}
