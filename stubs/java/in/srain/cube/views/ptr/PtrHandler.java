// Stand-in for ultra-ptr's PtrHandler (in.srain.cube.views.ptr, load-more variant not served): the refresh call of a PtrFrameLayout.
package in.srain.cube.views.ptr;

public interface PtrHandler {
    /**
     * Only onRefreshBegin is declared here, while ultra-ptr's PtrHandler also declares
     * checkCanDoRefresh, which this stub's layout never calls.
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
