/*
 * Distinct exception type with no message or fields of its own.
 */
package com.example.huilingquanapp.utlis

class NoNetworkException : Exception()
