package Com.weldano.minit;

import org.apache.http.impl.client.DefaultRedirectStrategy;

/**
 * Redirect rule of the older app's Apache HTTP client (SmsReceiverUtil keeps one): the default strategy.
 */
public class CustomRedirectHandler extends DefaultRedirectStrategy {
}
