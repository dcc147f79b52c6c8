/*
 * Binds the eleven views of one answer row to the fields of a MyViewHolder, and clears them again
 * later. bind passes the target, finder and source to InnerUnbinder, whose constructor resolves
 * each id against source. unbind sets the same eleven fields to null and drops its reference to
 * the target.
 */
package com.midedex.xuheapp.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.midedex.xuheapp.R;

public class MyAnswerAdapater$MyViewHolder$$ViewBinder<T extends MyAnswerAdapater.MyViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyAnswerAdapater.MyViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws when its id is missing from source or the view is not of the given
      // class, and the quoted field name appears in that error.
      target.tv_question_title = finder.findRequiredViewAsType(source, R.id.tv_question_title, "field 'tv_question_title'", TextView.class);
      target.isHaveVoiceLayout = finder.findRequiredViewAsType(source, R.id.rl_answer_question_item_hasVoice, "field 'isHaveVoiceLayout'", RelativeLayout.class);
      target.playReCordView = finder.findRequiredViewAsType(source, R.id.id_recoder, "field 'playReCordView'", LinearLayout.class);
      // aimView is declared as a plain View, so it is looked up without a type cast; the adapter
      // only changes its background.
      target.aimView = finder.findRequiredView(source, R.id.id_recoder_anim, "field 'aimView'");
      target.voiceTimeView = finder.findRequiredViewAsType(source, R.id.tv_voice_time, "field 'voiceTimeView'", TextView.class);
      target.voicePriceView = finder.findRequiredViewAsType(source, R.id.tv_voice_price, "field 'voicePriceView'", TextView.class);
      target.voicePlayCountView = finder.findRequiredViewAsType(source, R.id.tv_voice_playCount, "field 'voicePlayCountView'", TextView.class);
      target.answerContentView = finder.findRequiredViewAsType(source, R.id.tv_answer_question_content, "field 'answerContentView'", TextView.class);
      target.dateTimeView = finder.findRequiredViewAsType(source, R.id.tv_answer_question_date, "field 'dateTimeView'", TextView.class);
      target.praiseCountView = finder.findRequiredViewAsType(source, R.id.tv_answer_question_item_praiseCount, "field 'praiseCountView'", TextView.class);
      target.commentCountView = finder.findRequiredViewAsType(source, R.id.tv_answer_question_item_commentCount, "field 'commentCountView'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Unbinding twice throws, because the first call leaves target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_question_title = null;
      target.isHaveVoiceLayout = null;
      target.playReCordView = null;
      target.aimView = null;
      target.voiceTimeView = null;
      target.voicePriceView = null;
      target.voicePlayCountView = null;
      target.answerContentView = null;
      target.dateTimeView = null;
      target.praiseCountView = null;
      target.commentCountView = null;

      // Clearing the reference lets the holder be collected and marks this unbinder as already
      // used.
      this.target = null;
    }
  }
}
