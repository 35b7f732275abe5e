package com.ixmebex.game.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.common.theone.interfaces.common.factory.FactoryCallBack;
import com.common.theone.interfaces.common.factory.FeedbackFactory;
import com.ixmebex.game.R;
import com.ixmebex.game.databinding.ActivityGameFeedbackBinding;

/**
 * Feedback screen opened by jumpFeedback: the text and a QQ contact go to the feedback API.
 */
public class GameFeedbackActivity extends Activity {

    private ActivityGameFeedbackBinding binding;
    private final FeedbackFactory feedbackFactory = FeedbackFactory.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGameFeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.backLl.setOnClickListener(v -> finish());
        binding.msgNum.setText(getString(R.string.game_feedback_count, 0));
        binding.msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.msgNum.setText(getString(R.string.game_feedback_count, s.length()));
            }
        });
        binding.submit.setOnClickListener(v -> submit());
    }

    private void submit() {
        // An empty text is refused by the server, whose message FeedbackFactory shows.
        feedbackFactory.requestData(binding.msg.getText().toString(), binding.msgQq.getText().toString(), new FactoryCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(GameFeedbackActivity.this, R.string.game_feedback_done, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError() {
            }
        });
    }
}
