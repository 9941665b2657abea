/*
 * Envelope every endpoint returns: status code, optional message, optional payload.
 */
package com.example.huilingquanapp.api

class ResponseBody<T>(//code
        var code: Int, var msg: String?, var data: T?)
