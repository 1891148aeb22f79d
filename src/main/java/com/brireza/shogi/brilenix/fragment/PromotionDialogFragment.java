/*
 * Shows a modal two-image choice asking whether a moved piece should promote. newInstance packs
 * the piece type code and a pixel width and height into the arguments, and onCreate reads them
 * back. onCreateView then picks the promoted and unpromoted drawables for that code and sizes both
 * images to the given box. Tapping either image dismisses the dialog and reports true or false to
 * the host activity, which onAttach requires to implement OnPromotionChoiceListener.
 */
package com.brireza.shogi.brilenix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.brireza.shogi.brilenix.R;

/**
 * Only the two images close the dialog, because onCreateView turns off cancelling.
 */
public final class PromotionDialogFragment extends DialogFragment {

    /**
     * Argument keys; newInstance writes them and onCreate reads them with the same names.
     */
    private static final String PARAM_PIECE = "param_piece";
    private static final String PARAM_PIECE_WIDTH = "param_piece_width";
    private static final String PARAM_PIECE_HEIGHT = "param_piece_height";

    /**
     * Zero until onCreate copies the arguments; onCreate runs before onCreateView, so the views
     * see the passed values.
     */
    private int pieceType;
    private int pieceWidth;
    private int pieceHeight;
    /**
     * The host activity, set in onAttach and cleared in onDetach.
     */
    private OnPromotionChoiceListener listener;

    /**
     * Receives true when the promoted image is tapped and false for the unpromoted one.
     */
    public interface OnPromotionChoiceListener {
        void onPromotionChosen(boolean promote);
    }

    /**
     * Parameters go through arguments rather than a constructor so they are still there when the
     * system recreates the fragment.
     */
    public static PromotionDialogFragment newInstance(int pieceType, int pieceWidth,
                                                      int pieceHeight) {
        PromotionDialogFragment fragment = new PromotionDialogFragment();
        Bundle dialogParams = new Bundle();
        dialogParams.putInt(PARAM_PIECE, pieceType);
        dialogParams.putInt(PARAM_PIECE_WIDTH, pieceWidth);
        dialogParams.putInt(PARAM_PIECE_HEIGHT, pieceHeight);
        fragment.setArguments(dialogParams);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promotion_dialog, container, false);

        ImageView promotionOk = view.findViewById(R.id.promotion_dialog_ok);
        int imageOkId = -1;
        // Maps the piece type code to its promoted drawable: 1 pawn, 2 lance, 3 knight, 4 silver,
        // 6 bishop, 7 rook.
        switch (pieceType) {
            case 1:
                imageOkId = R.drawable.pawn_p;
                break;

            case 2:
                imageOkId = R.drawable.lance_p;
                break;

            case 3:
                imageOkId = R.drawable.knight_p;
                break;

            case 4:
                imageOkId = R.drawable.silver_p;
                break;

            case 6:
                imageOkId = R.drawable.bishop_p;
                break;

            case 7:
                imageOkId = R.drawable.rook_p;
                break;

            default:
        }
        promotionOk.setImageResource(imageOkId);
        // Width and height are written straight into the layout params before the view is laid
        // out, in pixels, so the choice matches the size passed in.
        promotionOk.getLayoutParams().width = pieceWidth;
        promotionOk.getLayoutParams().height = pieceHeight;
        // FIT_XY stretches the drawable to fill that exact box, whatever its aspect ratio.
        promotionOk.setScaleType(ImageView.ScaleType.FIT_XY);
        promotionOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports promote = true.
                dismiss();
                listener.onPromotionChosen(true);
            }
        });

        ImageView promotionCancel = view.findViewById(R.id.promotion_dialog_cancel);
        int imageCancelId = -1;
        // Same codes as above, but mapped to the unpromoted drawables for the decline choice.
        switch (pieceType) {
            case 1:
                imageCancelId = R.drawable.pawn;
                break;

            case 2:
                imageCancelId = R.drawable.lance;
                break;

            case 3:
                imageCancelId = R.drawable.knight;
                break;

            case 4:
                imageCancelId = R.drawable.silver;
                break;

            case 6:
                imageCancelId = R.drawable.bishop;
                break;

            case 7:
                imageCancelId = R.drawable.rook;
                break;

            default:
        }
        promotionCancel.setImageResource(imageCancelId);
        promotionCancel.getLayoutParams().width = pieceWidth;
        promotionCancel.getLayoutParams().height = pieceHeight;
        promotionCancel.setScaleType(ImageView.ScaleType.FIT_XY);
        promotionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports promote = false.
                dismiss();
                listener.onPromotionChosen(false);
            }
        });

        // Back presses and outside touches no longer close the dialog, so the player has to pick
        // one of the two images.
        setCancelable(false);
        return view;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here at attach time, with the
            // cast error rethrown together with the host's description.
            listener = (OnPromotionChoiceListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, type, width and height all stay zero.
        if (getArguments() != null) {
            pieceType = getArguments().getInt(PARAM_PIECE);
            pieceWidth = getArguments().getInt(PARAM_PIECE_WIDTH);
            pieceHeight = getArguments().getInt(PARAM_PIECE_HEIGHT);
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding the activity after detach.
        listener = null;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requesting no title here works because the fragment's view is placed into the dialog
        // only after onCreateDialog returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
