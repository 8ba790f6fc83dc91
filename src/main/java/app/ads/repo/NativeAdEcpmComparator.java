/*
 * Orders ALNativeAd elements by ecpm, highest first, by comparing the second argument's ecpm with
 * the first's. For example, 5 against 9 gives a positive result, so 9 goes first. Elements of any
 * other type fail the cast.
 */
package app.ads.repo;

import com.talrenia.adslib.aal.ALNativeAd;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * <p>
 * ecpm排序
 */
public final class NativeAdEcpmComparator<T> implements Comparator<T> {//ecpm排序

    @Override
    public final int compare(T obj0, T obj1) {
        return ComparisonsKt.compareValues(((ALNativeAd) obj1).getEcpm(), ((ALNativeAd) obj0).getEcpm());
    }
}
