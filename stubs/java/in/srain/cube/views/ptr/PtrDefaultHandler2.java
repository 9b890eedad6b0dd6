// Stand-in for ultra-ptr's PtrDefaultHandler2 (in.srain.cube.views.ptr, load-more variant not served): a handler that also loads more.
package in.srain.cube.views.ptr;

public abstract class PtrDefaultHandler2 implements PtrHandler {
    public abstract void onLoadMoreBegin(PtrFrameLayout frame);
}
