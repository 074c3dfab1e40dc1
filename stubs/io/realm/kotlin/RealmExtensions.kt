// Stand-in for Realm's Kotlin extensions (io.realm.kotlin) over the stand-in for Realm's Java
// library, whose native core does not load on the JVM.
package io.realm.kotlin

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery

inline fun <reified T : RealmObject> Realm.where(): RealmQuery<T> = this.where(T::class.java)

inline fun <reified T : RealmObject> Realm.delete() = this.delete(T::class.java)
