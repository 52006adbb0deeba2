package vn.evvorio.kanjiflashcard.model;

//Bit result: 10 slots of 2 bits each, packed into a hex string
//first slot: true/false
//
//00,0
//01,1
//10,2
//11,3

public class ResultItem {
    //first slot: remembered kanji
    //2nd slot ~ 10th slot: selected Other info
    public int[] value=new int[10];
    public int isKnown(){
        if(value[0]== 1) return 1;
        else return 0;
    }
    /**
     * _i runs 0..8 for slots 2 to 10; only slot value 2 counts as checked.
     */
    public int isCheck(int _i){
        if(value[_i+1]== 2) return 1;
        else return 0;
    }
    /**
     * Null or non-hex input leaves every slot at 0 and still returns true; only the low 20 bits
     * are kept, so "40000" sets slot 0 to 1.
     */
    public boolean fromString(String strValue) {
        int iResult=0;
        try{
            iResult = Integer.parseInt(strValue, 16);
        }catch(Exception e){
            // unparsable input leaves all slots at 0
        }
        // Unpacks from the low end, so value[0] comes from the two highest bits.
        for(int i=0;i<10;i++){
            value[9-i]=iResult & 0x03;
            iResult=iResult>>2;
        }
        return true;
    }

    @Override
    public String toString() {
        int iResult=0;
        // Each slot must stay 0..3, or it spills into the bits of earlier slots.
        for(int i=0;i<10;i++){
            iResult=iResult<<2;
            iResult|=value[i];
        }
        // Ten 2-bit slots make 20 bits, always five hex digits: only value[0]=1 gives 0x40000,
        // "40000".
        return String.format("%05X", iResult);
    }
}
