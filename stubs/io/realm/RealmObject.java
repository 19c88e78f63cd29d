package io.realm;

/**
 * Stand-in for Realm's RealmObject (Realm's engine cannot run on this JVM; see Realm): the base
 * class of the stored models. Rows are plain objects here.
 */
public abstract class RealmObject {
}
