// Stand-in for Play services' Api (not served here): names an API that a client is built for.
package com.google.android.gms.common.api;

public class Api {
}
