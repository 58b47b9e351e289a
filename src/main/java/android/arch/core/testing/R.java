package android.arch.core.testing;

public final class R {
}
