// Stand-in for the RouteThis SDK (com.routethis.androidsdk): receives the answer of a request.
package com.routethis.androidsdk;

public interface RouteThisCallback<T> {

    void onResponse(T data);
}
