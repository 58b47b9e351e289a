/*
 * Turns any access flag into a new Observable driven by an InternetAccessSubscriber holding this
 * mapper.
 */
package com.melranor.reference.activity

import rx.Observable
import rx.functions.Func1

internal class InternetAccessMapper(val activity: SplashScreenActivity) : Func1<Boolean, Observable<Boolean>> {

    override fun call(hasAccess: Boolean): Observable<Boolean> {
        return Observable.create(InternetAccessSubscriber(this))
    }
}
