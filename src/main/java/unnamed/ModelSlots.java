/*
 * Groups the model selection controls for a CharaMakeMenu: public button slots and a PetListPanel,
 * which the constructor leaves unset; only the owner is recorded.
 */
package unnamed;

class ModelSlots
   {
   // *****************************************************************************
   
   /// Interface data 
   public ButtonWidget[] slots;
   
   public PetListPanel model;
   
   /// Engine objects
   
   final CharaMakeMenu owner;
   
   // *****************************************************************************
   
   ModelSlots(final CharaMakeMenu owner)
      {
      this.owner = owner;
      }
   }
