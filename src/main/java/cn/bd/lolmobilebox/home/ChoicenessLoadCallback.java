/*
 * Receives the carousel request's result for the choiceness tab and, when
 * OAuthRequest.getErrorMessage yields an empty message, hands the parsed body to the fragment's
 * head view.
 */
package cn.bd.lolmobilebox.home;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.api.OAuthRequest;
import cn.bd.lolmobilebox.api.parser.CarouselListParser;
import cn.bd.lolmobilebox.lib.protocol.ProtocolResult;
import cn.bd.lolmobilebox.lib.protocol.ResponseCallback;
import cn.bd.lolmobilebox.lib.util.StringUtils;

final class ChoicenessLoadCallback implements ResponseCallback<CarouselListParser> {
    final HomeChoicenessFragment fragment;

    ChoicenessLoadCallback(HomeChoicenessFragment homeChoicenessFragment) {
        this.fragment = homeChoicenessFragment;
    }

    @Override
    public final void onComplete(int code, ProtocolResult<CarouselListParser> data) {
        String msg = OAuthRequest.getErrorMessage(this.fragment.getActivity(), code, data, R.string.error_protocol);
        // An empty message counts as success; on any other message nothing is bound, so the head
        // view keeps whatever it showed before.
        if (StringUtils.isEmpty(msg)) {
            this.fragment.headView.bindData(data.body);
        }
    }
}
